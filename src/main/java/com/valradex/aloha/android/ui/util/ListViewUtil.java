/*
 * Sets a ListView's layout height, and optionally its width, to the total measured size of its
 * adapter's rows plus dividers and padding. The simple path measures every row. The multi-type
 * path measures one row per view type and multiplies by how many rows share that type.
 */
package com.valradex.aloha.android.ui.util;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 测试出来的最准确的计算方式,适用于各种各样的ListView <br>
 * 
 * 
 */
public class ListViewUtil {

	/**
	 * 动态计算ListView的高度 <br>
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			boolean measure,boolean multiType) {

		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int width = 0;
			int height = 0;
			int count = adapter.getCount();
			if (!multiType) {
				// 普通方式，一般用于view类型不超过2的情况
				for (int i = 0; i < count; i++) {
					View view = adapter.getView(i, null, listView);
					// A 0 spec is MeasureSpec UNSPECIFIED, so each row reports its natural size.
					view.measure(0, 0);
					height += view.getMeasuredHeight();
					int tmpWidth = view.getMeasuredWidth();
					if (tmpWidth > width) {
						width = tmpWidth;
					}
				}
				ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
				// Example: three rows of 40px with a 2px divider and padding of 8 top and 8 bottom
				// give 120 + 4 + 16 = 140.
				layoutParams.height = height + listView.getDividerHeight()
						* (count - 1) + listView.getPaddingBottom()
						+ listView.getPaddingTop();
				if (measure) {
					layoutParams.width = width;
				}
				listView.setLayoutParams(layoutParams);
			} else {
				// 增强方式，一般用于view类型超过2的情况
				// 可以处理view的widht跟height不同的情况，不怕getCount很大，但是getView方法里耗时较多的情况，例如加载图片
				SparseArray<TypeData> typeArrays = new SparseArray<TypeData>();
				for (int i = 0; i < count; i++) {
					// Assumes every row of one type has the first such row's height. For example,
					// type A at 50px times 4 plus type B at 80px times 2 gives 360.
					int type = adapter.getItemViewType(i);
					TypeData data = typeArrays.get(type);
					if (data == null) {
						data = new TypeData(type);
						// 只获取对应类型View的高度，那么就不需要measure完所有的view，根据count拿一个lis存着够用了
						View view = adapter.getView(i, null, listView);
						view.measure(0, 0);
						data.height = view.getMeasuredHeight();
						// 第一次count=1
						data.count = 1;
						typeArrays.put(type, data);
						// 获取第一次addview的时候的宽度
						int tmpWidth = view.getMeasuredWidth();
						if (tmpWidth > width) {
							width = tmpWidth;
						}
					} else {
						// 相同类型的view计算一下数量就够用了
						data.count += 1;
					}
				}
				// 最后计算不用查了
				int size = typeArrays.size();
				for (int i = 0; i < size; i++) {
					TypeData data = typeArrays.valueAt(i);
					height += data.getCount() * data.getHeight();
				}
				ViewGroup.LayoutParams layoutParams = listView
						.getLayoutParams();
				layoutParams.height = height + listView.getDividerHeight()
						* (count - 1) + listView.getPaddingBottom()
						+ listView.getPaddingTop();
				if (measure) {
					layoutParams.width = width;
				}
				listView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Tally for one view type: the height measured from that type's first row and how many rows
	 * have that type.
	 */
	static class TypeData {
		final int type;

		TypeData(int type) {
			this.type = type;
		}

		int height;

		int count;

		public int getHeight() {
			return height;
		}

		public int getCount() {
			return count;
		}
	}

}
