/*
 * Stand-in for the window-builder helper of this name, which no registry serves: a focus traversal
 * policy that moves through a fixed array of components in order, wrapping around at both ends.
 */
package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class FocusTraversalOnArray extends FocusTraversalPolicy {
	private final Component[] components;
	public FocusTraversalOnArray(Component[] components) {
		this.components = components;
	}
	private Component step(Component component, int offset) {
		int length = components.length;
		for (int i = 0; i < length; ++i) {
			if (components[i] == component) {
				// Steps onto hidden or disabled entries; the WindowBuilder class skips those.
				return components[(i + offset + length) % length];
			}
		}
		return components[0];
	}
	public Component getComponentAfter(Container container, Component component) {
		return step(component, 1);
	}
	public Component getComponentBefore(Container container, Component component) {
		return step(component, -1);
	}
	public Component getFirstComponent(Container container) {
		return components[0];
	}
	public Component getLastComponent(Container container) {
		return components[components.length - 1];
	}
	public Component getDefaultComponent(Container container) {
		return components[0];
	}
}
