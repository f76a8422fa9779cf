// Stand-in for the plug-in framework's IService: a registered service seen from the caller's side,
// called by remote method name.
package com.solnorix.phantom.communication;

public interface IService {

    /**
     * Calls the service's @RemoteMethod of this name with these arguments and returns its result
     * (null for a void method).
     */
    Object call(String methodName, Object... args) throws MethodNotFoundException;
}
