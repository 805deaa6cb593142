/*
 * Holds one selectable option: a name, a value and an icon, with a selection flag that starts
 * false.
 */
package com.lorbevex.nextapp.model;

import java.io.Serializable;

public class ChoiceOption implements Serializable {
	public String name;
	public String value;
	public String icon;
	public boolean selected = false;
}
