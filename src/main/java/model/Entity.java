/*
 * Holds a fixed set of text, number, flag, list and object fields for a subclass to render through
 * bindView, plus a Bundle of extras created with each instance. Every accessor is final, so
 * subclasses can read and set these fields but not change how they are stored. Nothing here orders
 * the setters, so any field except extras may still be null or false when bindView runs.
 */
package model;

import android.os.Bundle;
import android.view.View;

import core.Owner;

import events.EventHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Entity {
	private Bundle extras = new Bundle();
	private Object payload;
	private EventHandler callback;
	private Owner target;
	private List items;
	private String note;
	private String label;
	private String title;
	/**
	 * done and visible start false, and only markDone and markVisible change them, so once set
	 * they stay true for the life of the object.
	 */
	private boolean done;
	private boolean visible;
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

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTarget(Owner target) {
		this.target = target;
	}

	/**
	 * Stores the given list itself, not a copy, and getItems hands back that same list.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final void markDone() {
		done = true;
	}

	public final void markVisible() {
		visible = true;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setScore(Double score) {
		this.score = score;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getNote() {
		return note;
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
		return target;
	}

	public final List getItems() {
		return items;
	}

	public final boolean isDone() {
		return done;
	}

	public final boolean isVisible() {
		return visible;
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
