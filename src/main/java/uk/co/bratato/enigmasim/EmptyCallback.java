package uk.co.bratato.enigmasim;

/**
 * Callback that declares nothing of its own.
 */
final class EmptyCallback implements callbacks.Callback {
}
