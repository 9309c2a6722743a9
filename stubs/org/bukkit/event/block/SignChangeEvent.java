// Stand-in for the Bukkit API.
package org.bukkit.event.block;

public class SignChangeEvent {

	private String[] lines;

	public SignChangeEvent(String[] lines) {
		this.lines = lines;
	}

	public String[] getLines() {
		return lines;
	}
}
