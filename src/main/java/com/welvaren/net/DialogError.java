package com.welvaren.net;

/**
 * Error raised while a login dialog loads its page.
 */
public class DialogError extends Throwable {
}
