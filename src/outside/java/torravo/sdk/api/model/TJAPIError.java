/*
 * Contract for types that expose an Error value through getError.
 */
package torravo.sdk.api.model;

public interface TJAPIError{
    Error getError();
}
