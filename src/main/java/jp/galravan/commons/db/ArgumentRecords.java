/*
 * Collects Argument records into numbered groups, one group per version key. recodingInit starts
 * an empty list for a key, and recodeSave appends to it. When a different key arrives (compared
 * ignoring case), the current list is stored under the next number, "1", "2" and so on, before a
 * new list begins. The last list is stored only when savingRecodes is called directly. The getters
 * read a group by its number string, most of them taking their answer from the group's first
 * Argument.
 */
package jp.galravan.commons.db;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jp.galravan.commons.util2.ObjectCache;
import jp.galravan.commons.util2.RegExp;

public class ArgumentRecords {

	private Hashtable VersionCart = new Hashtable();
	private static final ObjectCache objectCache = ObjectCache.getInstance("system_auto_value_argument_counter");
	private String VersionManageKey = "";
	private int ManageKeyMap = 1;
	private List RecodingArgument = null;
	private int RecodeCount = 0;

	public void recodingInit(String versionKey) {
		this.RecodingArgument = new ArrayList(1000);
		this.RecodeCount = 0;
		this.VersionManageKey = versionKey;
	}

	/**
	 * Returns true only when this call closed the previous group. recodingInit must have run
	 * first, or the list to append to is null.
	 */
	public boolean recodeSave(String versionKey, Argument argument) {
		boolean retBool = false;
		// キーが変わったら、それまでの記録を保存して新しいグループを開始する
		if (!this.VersionManageKey.equalsIgnoreCase(versionKey)) {
			this.savingRecodes();
			this.recodingInit(versionKey);
			retBool = true;
		}
		this.RecodingArgument.add(this.RecodeCount, argument);
		this.RecodeCount += 1;
		return retBool;
	}

	/**
	 * After RegExp.substitute of "null" by "1", a key that differs from the current group's key
	 * clears the shared counter, so the next unnamed Argument is numbered 1 again.
	 */
	public void checkCounterInitialize(String versionKey) {
		String checkKey = RegExp.substitute(versionKey, "null", "1");
		if (!this.VersionManageKey.equalsIgnoreCase(checkKey)) {
			objectCache.remove("argument_counter");
		}
	}

	public void savingRecodes() {
		// Stores the list itself, not a copy, under the current number, then advances the number.
		this.VersionCart.put(Integer.toString(ManageKeyMap), this.RecodingArgument);
		this.ManageKeyMap += 1;
	}

	public int getGroupCount() {
		return this.VersionCart.size();
	}

	public Enumeration getGroupKeys() {
		try {
			// Builds "1" to "n" in order, matching the numbers savingRecodes assigns from 1,
			// instead of the unordered Hashtable keys.
			Vector keys = new Vector(this.VersionCart.size());
			for (int x = 0; x < this.VersionCart.size(); x++) {
				keys.add(x, Integer.toString(x + 1));
			}
			return keys.elements();
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return this.VersionCart.keys();
		}
	}

	public String getUniqueGroup() {
		// Takes whichever key the Hashtable enumerates first, which need not be the lowest group
		// number; an empty table throws NullPointerException.
		Enumeration group = this.VersionCart.keys();
		String uniqeKey = null;
		while (group.hasMoreElements()) {
			uniqeKey = (String) group.nextElement();
			break;
		}
		if (uniqeKey == null) {
			throw new NullPointerException("VarsionCart is null");
		}
		return uniqeKey;
	}

	public List getCart(String groupKey) {
		return (List) this.VersionCart.get(groupKey);
	}

	public boolean containsKey(String group) {
		return this.VersionCart.containsKey(group);
	}

	public String getProcedureInfo(String uniqeGroup) {
		List cartData = (List) this.VersionCart.get(uniqeGroup);
		Argument step = (Argument) cartData.get(0);
		String overLoad = step.getOverload();
		// Any overload other than "1" is appended with no separator: owner "scott", package "pkg",
		// object "proc" and overload "2" give "scott.pkg.proc2".
		if (!overLoad.equals("1")) {
			return step.getOwner() + "." + step.getPackageName() + "." + step.getObjectName() + overLoad;
		} else {
			return step.getOwner() + "." + step.getPackageName() + "." + step.getObjectName();
		}
	}

	public String getOwner(String uniqeGroup) {
		List cartData = (List) this.VersionCart.get(uniqeGroup);
		Argument step = (Argument) cartData.get(0);
		return step.getOwner();
	}

	public String getPackageName(String uniqeGroup) {
		List cartData = (List) this.VersionCart.get(uniqeGroup);
		Argument step = (Argument) cartData.get(0);
		return step.getPackageName();
	}

	public String getProcedureName(String uniqeGroup) {
		List cartData = (List) this.VersionCart.get(uniqeGroup);
		Argument step = (Argument) cartData.get(0);
		return step.getObjectName();
	}

	public String getObjectId(String uniqeGroup) {
		List cartData = (List) this.VersionCart.get(uniqeGroup);
		Argument step = (Argument) cartData.get(0);
		return step.getObjectId();
	}

	public String getRevision(String uniqeGroup) {
		List cartData = (List) this.VersionCart.get(uniqeGroup);
		Argument step = (Argument) cartData.get(0);
		return step.getOverload();
	}

}
