// Stand-in for androidx.work's SettableFuture: a future completed by set or setException.
package androidx.work.impl.utils.futures;

import java.util.concurrent.CompletableFuture;

/**
 * The androidx class is a ListenableFuture with addListener, while this one is a
 * CompletableFuture.
 */
public final class SettableFuture<V> extends CompletableFuture<V> {
	private SettableFuture() {
	}

	public static <V> SettableFuture<V> create() {
		return new SettableFuture<>();
	}

	/** False when the future was already complete. */
	public boolean set(V value) {
		return complete(value);
	}

	public boolean setException(Throwable error) {
		return completeExceptionally(error);
	}
}
