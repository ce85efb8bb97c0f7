/*
 * The crypto provider type of the streaming HTTP layer, as PlatformBinding returns it.
 */
package in.garnenor.nvstream.http;

public interface LimelightCryptoProvider {
}
