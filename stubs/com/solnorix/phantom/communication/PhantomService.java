// Stand-in for the plug-in framework's PhantomService annotation: marks a class whose
// @RemoteMethod methods a host may call through CommunicationServiceManager under this name.
package com.solnorix.phantom.communication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PhantomService {
    String name();

    int version() default 1;
}
