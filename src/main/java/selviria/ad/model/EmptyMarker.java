/*
 * Declares no fields or methods, so its instances carry only their type and identity.
 */
package selviria.ad.model;

public class EmptyMarker {
}
