// Stand-in for the plug-in framework's MethodNotFoundException: a service has no @RemoteMethod of
// the called name that takes the given arguments.
package com.solnorix.phantom.communication;

public class MethodNotFoundException extends Exception {

    public MethodNotFoundException(String message) {
        super(message);
    }
}
