/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a screen's (or an adapter row's) layout and the id pattern of its views; '?' stands for the field name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Controller {
	int layoutId();

	String idFormat() default "?";
}
