/*
 * Runtime-retained annotation that names a builder's build method and setter prefix, with the
 * defaults build and with.
 */
package builder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BuilderConfig {

    public String buildMethod() default "build";

    public String withPrefix() default "with";
}
