// Stand-in for androidx.lifecycle's value holder (g_2): a() sets the value, b() reads it.
package androidx.lifecycle;

public class g_2 {
	private Object value;

	public void a(Object value) {
		this.value = value;
	}

	public Object b() {
		return value;
	}
}
