package com.sinch.verification.internal.sms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the code in an SMS that fits the verification template, such as "Your code is {{CODE}}".
 */
class SmsTemplateMatcher {

    private static final String CODE_PLACEHOLDER = "{{CODE}}";
    private final Pattern mPattern;

    SmsTemplateMatcher(String template) {
        mPattern = Pattern.compile(Pattern.quote(template).replace(CODE_PLACEHOLDER, "\\E(\\d+)\\Q"));
    }

    /**
     * The code in the text, or null when the text doesn't fit the template.
     */
    String codeFromMessage(String text) {
        Matcher matcher = mPattern.matcher(text);
        return matcher.matches() ? matcher.group(1) : null;
    }
}
