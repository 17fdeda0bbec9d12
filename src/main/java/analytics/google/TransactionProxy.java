package analytics.google;

import org.appcelerator.kroll.KrollProxy;

/** A transaction: its fields are properties, from makeTransaction(data) or createTransaction(data). */
public class TransactionProxy extends KrollProxy
{
	// The fields a transaction hit carries
	static final String[] FIELDS = { "id", "affiliation", "revenue", "tax", "shipping", "currency" };
}
