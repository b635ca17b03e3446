package net.jalvovia;

/**
 * The engine HttpClient sends its requests through.
 */
public interface HttpEngine {
}
