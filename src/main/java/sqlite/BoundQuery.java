/*
 * Wraps one of three kinds of content chosen by the constructor and recorded in type, reusing the
 * sql and args fields for each. A plain query keeps its SQL text and an argument array; bindTo
 * writes the array into a SqliteProgram and getSql returns the text. The no-argument form instead
 * holds live data and a settable future that observe feeds. The binder form fetches its text once
 * at construction, and toString returns it.
 */
package sqlite;

import android.os.RemoteException;

import androidx.work.impl.utils.futures.SettableFuture;

import state.InitialState;
import state.SingleEvent;
import state.StateEvent;
import state.ValueChange;

import core.Logger;

import remote.RemoteBinder;
import remote.RemoteProxy;

/**
 * Holds two values whose meaning depends on {@link #type}: 0 for a query with bind arguments,
 * 1 for a state holder with a future, 2 for a text fetched from a remote binder.
 */
public final class BoundQuery implements SqlBindable, InitialState {
	public int type;
	private final Object sql;
	private final Object args;

	public BoundQuery() {
		type = 1;
		sql = new androidx.lifecycle.MutableLiveData();
		args = SettableFuture.create();
		// Posts INITIAL at once so the live data holds a value before any later observe call.
		observe(InitialState.INITIAL);
	}

	public BoundQuery(Object sql, Object[] args, int type) {
		this.type = type;
		this.sql = sql;
		this.args = args;
	}

    public BoundQuery(String sql) {
        this(sql, null, 0);
    }
    /**
     * binder must be a RemoteProxy; if getText throws RemoteException, the error is logged and the
     * text stays null.
     */
    public BoundQuery(RemoteBinder binder) {
        this.type = 2;
        this.args = binder;
        String temp;
        try {
            temp = ((RemoteProxy) binder).getText();
        } catch (RemoteException re) {
            Logger.d("", re);
            temp = null;
        }
        this.sql = temp;
    }
	/**
	 * Needs the no-argument constructor's objects in sql and args. A SingleEvent completes the
	 * future, a ValueChange fails it with its error, and any other event only updates the live
	 * data.
	 */
	public final void observe(StateEvent event) {
		((androidx.lifecycle.MutableLiveData)sql).postValue(event);
		if (event instanceof SingleEvent) {
			((SettableFuture)args).set((SingleEvent)event);
		} else if (event instanceof ValueChange) {
			((SettableFuture)args).setException(((ValueChange)event).getError());
		}
	}
	@Override
	public String getSql() {
		return (String) sql;
	}
	@Override
	public void bindTo(final SqliteProgram sqliteProgram) {
        final Object[] bindArgs = (Object[])args;
        if (bindArgs != null) {
            for (int i = 0, limit = bindArgs.length; i < limit; ++i) {
                Object arg = bindArgs[i];
                // SQLite parameters are 1-based, so args {null, 5, "x", true} bind null at 1, long
                // 5 at 2, string "x" at 3 and long 1 at 4.
                final int index = i + 1;
                if (arg == null) {
                    sqliteProgram.bindNull(index);
                    continue;
                }
                if (arg instanceof byte[]) {
                    sqliteProgram.bindBlob(index, (byte[])arg);
                    continue;
                }
                if (arg instanceof Float) {
                    sqliteProgram.bindDouble(index, ((Float)arg).floatValue());
                    continue;
                }
                if (arg instanceof Double) {
                    sqliteProgram.bindDouble(index, ((Double)arg).doubleValue());
                    continue;
                }
                // Whole-number boxes all widen to long and share the bindLong call at the end; a
                // Boolean joins them as 1 or 0.
                long v;
                if (arg instanceof Long) {
                    v = ((Long)arg).longValue();
                }
                else if (arg instanceof Integer) {
                    v = ((Integer)arg).longValue();
                }
                else if (arg instanceof Short) {
                    v = ((Short)arg).longValue();
                }
                else if (arg instanceof Byte) {
                    v = ((Byte)arg).longValue();
                }
                else {
                    if (arg instanceof String) {
                        sqliteProgram.bindString(index, (String)arg);
                        continue;
                    }
                    if (!(arg instanceof Boolean)) {
                        throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                    }
                    v = (Boolean)arg ? 1 : 0;
                }
                sqliteProgram.bindLong(index, v);
            }
        }
    }

	@Override
	public final String toString() {
		switch (type) {
		case 2:
			return (String) sql;
		default:
			return super.toString();
		}
	}
}
