package model;

import android.os.Bundle;
import android.view.View;

import core.Owner;

import events.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder of view data; subclasses supply only bindView.
 */
public abstract class Entity {
	/**
	 * Created once with no setter, so getExtras always returns this same Bundle.
	 */
	private Bundle extras = new Bundle();
	private Object payload;
	private EventHandler callback;
	private Owner oAdj;
	private List listArray;
	private String kw;
	private String label;
	private String title;
	private boolean arcVar;
	private boolean otherVar;
	private String code;
	private Double score;
	private String category;
	private String summary;

	public abstract void bindView(final View view);

	public final void setPayload(Object payload) {
		this.payload = payload;
	}

	public final void setCallback(EventHandler callback) {
		this.callback = callback;
	}

	/**
	 * setNote and getNote share the field kw.
	 */
	public final void setNote(String note) {
		this.kw = note;
	}

	public final void setSummary(String s) {
		this.summary = s;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTarget(Owner findAdjacent) {
		this.oAdj = findAdjacent;
	}

	/**
	 * Keeps the list reference itself, so later changes to items show through getItems.
	 */
	public final void setItems(ArrayList items) {
		this.listArray = items;
	}

	/**
	 * markDone and markVisible only set their flags; nothing in this class clears them.
	 */
	public final void markDone() {
		arcVar = true;
	}

	public final void markVisible() {
		otherVar = true;
	}

	public final void setCode(String string) {
		this.code = string;
	}

	public final void setScore(Double valueOf) {
		this.score = valueOf;
	}

	public final void setCategory(String string) {
		this.category = string;
	}

	public final String getNote() {
		return kw;
	}

	public final String getSummary() {
		return summary;
	}

	public final String getLabel() {
		return label;
	}

	public final Bundle getExtras() {
		return extras;
	}

	public final String getTitle() {
		return title;
	}

	public final Owner getTarget() {
		return oAdj;
	}

	public final List getItems() {
		return listArray;
	}

	public final boolean isDone() {
		return arcVar;
	}

	public final boolean isVisible() {
		return otherVar;
	}

	public final String getCode() {
		return code;
	}

	public final Double getScore() {
		return score;
	}

	public final String getCategory() {
		return category;
	}

	public final EventHandler getCallback() {
		return callback;
	}

	public final Object getPayload() {
		return payload;
	}
}
