package fi.dordevio.client;

/**
 * Base class from which all Business Delegates must be derived.
 */
public abstract class BaseBusinessDelegate {
    
    // NOTE: This class does absolutely nothing. Ever! Its only existence is to serve
    // as the root of the Business Delegate object-model.
    
}
