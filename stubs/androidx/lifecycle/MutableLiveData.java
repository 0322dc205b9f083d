// Stand-in for androidx.lifecycle's MutableLiveData: postValue keeps the value at once (no
// observers here to post to), getValue reads it.
package androidx.lifecycle;

public class MutableLiveData<T> {
	private T value;

	/**
	 * androidx defers postValue to the main thread, but here getValue sees the new value
	 * immediately.
	 */
	public void postValue(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}
