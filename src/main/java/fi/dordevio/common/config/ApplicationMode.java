package fi.dordevio.common.config;

import java.io.Serializable;

/**
 * Basic ENUMS for determination how an application is run.
 * 
 *
 */
public class ApplicationMode implements Serializable {
    /**
     * POJO mode.
     */
    public static final ApplicationMode POJO = new ApplicationMode("POJO");
    
    /**
     * J2EE mode.
     */
    public static final ApplicationMode J2EE = new ApplicationMode("J2EE");
    
    /**
     * The list of all application mode values.
     */
    private static final ApplicationMode[] ALL = {ApplicationMode.POJO, ApplicationMode.J2EE};
    
    
    /**
     * Name of the ApplicationMode.
     */
    private String name;
    
    
    /**
     * Private constructor so that no instances are created outside this class.
     * @param name the name of the application mode.
     */
    private ApplicationMode(String name) {
        super();
        this.name = name;
    }
    
    
    /**
     * Return the ApplicationMode corresponding to the String value. Ignore the case.
     * @param mode a String value.
     * @return the ApplicationMode corresponding to the name.
     * @throws IllegalArgumentException if the name does not correspond to valid value.
     */
    public static ApplicationMode valueOf(String mode) throws IllegalArgumentException {
        // Names are compared ignoring case, so "pojo" and "Pojo" both give POJO. A null mode
        // throws NullPointerException rather than IllegalArgumentException.
        int len = ALL.length;
        for (int i = 0; i < len; i++) {
            if (mode.equalsIgnoreCase(ALL[i].toString())) {
                return ALL[i];
            }
        }
            
        throw new IllegalArgumentException(
                new StringBuffer()
                .append("Not a valid Application mode: ")
                .append(mode).toString());
    }
    
    /**
     * Returns a String value of ApplicationMode ENUM.
     * @return the name of the mode
     */
    public String toString() {
        return this.name;
    }
    
    /**
     * This returns the internal array itself. A caller who overwrites an element changes what
     * valueOf matches from then on.
     */
    public static ApplicationMode[] values() {
    	return ALL;
    }
}
