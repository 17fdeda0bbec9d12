// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll.annotations;

public @interface Kroll
{
	public @interface proxy
	{
		Class<?> creatableInModule() default Object.class;
	}

	public @interface method {}

	public @interface module
	{
		String name() default "";
		String id() default "";
	}

	public @interface argument
	{
		boolean optional() default false;
	}
}
