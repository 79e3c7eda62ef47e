/*
 * Contract for a crash-reporting backend: breadcrumb messages, custom key/value pairs and recorded
 * exceptions.
 */
package eu.selveza.elmerio.ro.manager;

public interface LoggingInterface {
    void log(String message);
    void setVariable(String key, String value);
    void logException(Throwable ex);
}
