package ignis.appstore.internal.api;

/**
 * An enum for describing the kind of error we're currently encountering.
 */
public enum ErrorKind {

  /**
   * An error that occurs when we were unable to send out a request or we weren't able to receive
   * a valid response from the remote server.
   */
  NETWORK_ERROR,

  /**
   * An error that does not fit {@link #NETWORK_ERROR}. Can be a canceled operation or other
   * exceptions.
   */
  GENERAL_ERROR,
}
