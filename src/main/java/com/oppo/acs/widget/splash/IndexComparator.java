/*
 * Sorts elements by ascending sortIndex for Collections.sort; an argument that is not a
 * BaseElement throws ClassCastException.
 */
package com.oppo.acs.widget.splash;

import java.util.Comparator;

/**
 * 控件sort index的比较器
 */
final class IndexComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		BaseElement box1 = (BaseElement) lhs;
		BaseElement box2 = (BaseElement) rhs;
		return (box1.sortIndex - box2.sortIndex);
	}

}
