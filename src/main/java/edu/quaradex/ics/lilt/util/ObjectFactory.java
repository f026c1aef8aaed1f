package edu.quaradex.ics.lilt.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Object factory used to instantiate an instance of a given class.
 *
 */
public class ObjectFactory {
// Constructors
    /** Private Constructor. */
    private ObjectFactory() {}
    
    
// Public Methods
    /**
     * Creates an Object of the given class name.
     *
     * @param className Class Name as a String.
     * @return Object of the given class name.
     * @throws ClassNotFoundException 
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     */
    public static Object createObject(String className) 
        throws ClassNotFoundException, IllegalAccessException,
        InstantiationException {
        // Class.forName resolves the name with this class's loader and initializes the class. An
        // unknown name throws ClassNotFoundException.
        return createObject(Class.forName(className));
    }


    /**
     * Creates an Object of the given class.
     *
     * @param clazz Class
     * @return Object of the given class.
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     */
    public static Object createObject(Class clazz) 
        throws IllegalAccessException, InstantiationException {
        // The class needs an accessible no-argument constructor. Any exception the constructor
        // throws passes straight through, checked ones included.
        return clazz.newInstance();
    }


    /**
     * Creates an Object of the given class name using the specified
     * parameters.
     *
     * @param className Class Name
     * @param params Constructor Parameter Types
     * @param values Constructor Parameters
     * @return Object of the given class name.
     * @throws ClassNotFoundException 
     * @throws IllegalAccessException 
     * @throws InvocationTargetException 
     * @throws NoSuchMethodException 
     * @throws InstantiationException 
     */
    public static Object createObject(String className, Class[] params, 
                                       Object[] values)
        throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, InvocationTargetException,
            NoSuchMethodException {
        return createObject(Class.forName(className), params, values);
    }


    /**
     * Creates an Object of the given class using the specified
     * parameters.
     *
     * @param clazz Class
     * @param params Constructor Parameter Types
     * @param values Constructor Parameters
     * @return Object of the given class.
     * @throws ClassNotFoundException 
     * @throws IllegalAccessException 
     * @throws InvocationTargetException 
     * @throws NoSuchMethodException 
     * @throws InstantiationException 
     */
    public static Object createObject(Class clazz, Class[] params,
                                       Object[] values)
        throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, InvocationTargetException,
            NoSuchMethodException {
        // Only public constructors are found, and params must match the declared types exactly. A
        // constructor taking an int needs Integer.TYPE, not Integer.class, while the value is
        // passed as an Integer. values must line up with params, and exceptions from the
        // constructor arrive wrapped in InvocationTargetException.
        Constructor con = clazz.getConstructor(params);
        return con.newInstance(values);
    }
}
