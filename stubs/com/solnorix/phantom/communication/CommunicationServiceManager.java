// Stand-in for the plug-in framework's CommunicationServiceManager: the registry of services by name.
// It holds the host's services (the host puts them in when it starts) and the plug-ins'
// @PhantomService classes, whose @RemoteMethod methods a caller invokes by name through IService.
package com.solnorix.phantom.communication;

import com.solnorix.host.HostService;
import com.solnorix.host.qrcode.QrImageService;
import com.solnorix.host.region.RegionService;
import com.solnorix.host.router.RouterService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommunicationServiceManager {

    private static final Map<String, Object> services = new ConcurrentHashMap<>();

    static {
        // The host's own services, in place before any plug-in code looks them up.
        register("HostService", HostService.getInstance());
        register("RouterService", new RouterService());
        register("RegionService", new RegionService());
        register(new QrImageService());
    }

    private CommunicationServiceManager() {
    }

    /** Registers a service object under a name, replacing any service of that name. */
    public static void register(String name, Object service) {
        services.put(name, service);
    }

    /** Registers an instance of a @PhantomService class under the annotation's name; returns it. */
    public static String register(Object phantomService) {
        PhantomService annotation = phantomService.getClass().getAnnotation(PhantomService.class);
        if (annotation == null) {
            throw new IllegalArgumentException(phantomService.getClass().getName()
                    + " is not annotated with @PhantomService");
        }
        register(annotation.name(), phantomService);
        return annotation.name();
    }

    /** Creates a @PhantomService class through its no-argument constructor and registers it. */
    public static String register(Class<?> phantomServiceClass) {
        try {
            return register(phantomServiceClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + phantomServiceClass.getName(), e);
        }
    }

    /** The service of this name, called by remote method name; null when none is registered. */
    public static IService getService(String name) {
        final Object service = services.get(name);
        if (service == null) {
            return null;
        }
        if (service instanceof IService) {
            return (IService) service;
        }
        return new IService() {
            @Override
            public Object call(String methodName, Object... args) throws MethodNotFoundException {
                return invoke(service, methodName, args);
            }
        };
    }

    /** The service of this name as the given type; null when none is registered or of another type. */
    public static <T> T getService(String name, Class<T> type) {
        Object service = services.get(name);
        return type.isInstance(service) ? type.cast(service) : null;
    }

    private static Object invoke(Object service, String methodName, Object[] args)
            throws MethodNotFoundException {
        if (args == null) {
            args = new Object[0];
        }
        for (Method method : service.getClass().getMethods()) {
            RemoteMethod remoteMethod = method.getAnnotation(RemoteMethod.class);
            if (remoteMethod != null && remoteMethod.name().equals(methodName)
                    && accepts(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(service, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
        }
        throw new MethodNotFoundException(service.getClass().getName() + " has no remote method "
                + methodName + " for " + args.length + " argument(s)");
    }

    private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> type = box(parameterTypes[i]);
            if (args[i] == null ? parameterTypes[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }
}
