/*
 * One room-tree row. The constructor fixes its name, level, ids, parent and whether it has
 * children, and only the expanded and checkbox flags have setters, so only they can change
 * afterwards.
 */
package com.ralreria.huarun.bean;

import com.ralreria.huarun.db.Elements;

/**
 * One row of the room tree. Elements holds the default values and TOP_LEVEL / NO_PARENT; a top
 * row has parendId NO_PARENT (-1).
 */
public class Element extends Elements {

	private String name;
	private int level;
	private int id;
	private int ppId;
	private int parendId;
	/**
	 * Passed in by the caller at construction, not worked out from other rows.
	 */
	private boolean hasChildren;
	/**
	 * Together with ischeckbox, the only state that changes after construction.
	 */
	private boolean isExpanded;
	private boolean ischeckbox;

	public Element(String name, int level, int id, int ppId, int parendId, boolean hasChildren,
			boolean isExpanded, boolean ischeckbox) {
		this.name = name;
		this.level = level;
		this.id = id;
		this.ppId = ppId;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.isExpanded = isExpanded;
		this.ischeckbox = ischeckbox;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public int getId() {
		return id;
	}

	public int getPpId() {
		return ppId;
	}

	public int getParendId() {
		return parendId;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public boolean isIscheckbox() {
		return ischeckbox;
	}

	public void setIscheckbox(boolean ischeckbox) {
		this.ischeckbox = ischeckbox;
	}
}
