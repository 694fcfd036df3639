/*
 * Shows categories as selectable text chips in a flow grid and reports which of them are selected.
 * setEntityBeans replaces the old chips, copies the list, and adds one chip per category in list
 * order. Because of that order, child i matches categoryBeans entry i, and getCheckedCategoryBeans
 * relies on it. A tap toggles a chip's selected state; before a chip is selected, the optional
 * listener sees the current count and can refuse.
 */
package com.ralrivia.tool.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.letsgojygj.R;

import app.model.persona.PersonaCategory;
import app.core.ui.grid.FlowGridLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryCheckGridView extends FlowGridLayout {

	@Override
	public int getChildId() {
		return 0;
	}

	public interface OnCheckListener{
		/**
		 * Return true to refuse a new selection; the count given excludes the chip being tapped.
		 */
		boolean isLimitReached(int checkedCount);
	}

	public OnCheckListener checkListener;

	public List<PersonaCategory> categoryBeans = new ArrayList<>();

	public CategoryCheckGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public List<PersonaCategory> getCheckedCategoryBeans(){
		List<PersonaCategory> list = new ArrayList<>();
		for (int i=0;i<getChildCount();i++){
			View child = getChildAt(i);
			if (child.isSelected()){
				// Reads the bean at the same index as the child, so the children must be exactly
				// those added by setEntityBeans.
				list.add(categoryBeans.get(i));
			}
		}
		return list;
	}

	public void setEntityBeans(List<PersonaCategory> entityBeans) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		removeAllViews();
		categoryBeans.clear();
		categoryBeans.addAll(entityBeans);
		for (PersonaCategory label : entityBeans) {
			TextView textView = (TextView) inflater.inflate(R.layout.layout_category_check, null);
			textView.setText(label.categoryName);
			textView.setId(R.id.layout_category_check);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only selecting is checked against the limit; deselecting always goes
					// through.
					if (!v.isSelected()) {
						int selectCount = getCheckedCategoryBeans().size();
						if(checkListener!=null){
							if(checkListener.isLimitReached(selectCount)){
								return;
							}
						}
					}
					v.setSelected(!v.isSelected());
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addView(textView,params);
		}
	}

	public void setOnCheckListener(OnCheckListener listener){
		this.checkListener = listener;
	}

}
