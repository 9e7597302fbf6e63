/*
 * Channel model whose equality and hash code use only the name, so lists and sets treat same-named
 * channels as one.
 */
package com.melnedor.models;

/**
 * 新闻频道：ID和名称。两个频道名称相同即视为同一频道（List.contains按名称匹配）。
 */
public class POQDClassifiedNewsModel {
	private String id;
	private String cart;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCart() {
		return cart;
	}

	public void setCart(String cart) {
		this.cart = cart;
	}

	@Override
	public boolean equals(Object o) {
		// String.valueOf turns a null name into the text "null", so two nameless channels compare
		// equal without a null check; hashCode uses the same value to stay consistent.
		return o instanceof POQDClassifiedNewsModel && String.valueOf(cart).equals(String.valueOf(((POQDClassifiedNewsModel) o).cart));
	}

	@Override
	public int hashCode() {
		return String.valueOf(cart).hashCode();
	}

	@Override
	public String toString() {
		return id + ":" + cart;
	}
}
