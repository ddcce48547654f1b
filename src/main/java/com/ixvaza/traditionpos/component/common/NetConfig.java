package com.ixvaza.traditionpos.component.common;

/**
 * The back-end server the app talks to. The choice is stored by name through AppSettings and
 * applied at process start.
 */
public class NetConfig {

    public enum Environment {
        /** The stand-in server on this machine (stubs/com/ixvaza/backend). */
        LOCAL("http://localhost:8080/"),
        PRODUCTION("https://api.example.invalid/");

        private final String baseUrl;

        Environment(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public static final Environment DEFAULT_ENVIRONMENT = Environment.PRODUCTION;

    private static Environment environment = DEFAULT_ENVIRONMENT;

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static Environment getEnvironment() {
        return environment;
    }
}
