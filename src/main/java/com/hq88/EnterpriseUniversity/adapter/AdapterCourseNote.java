/*
 * Shows course notes, one row per note with its content and time. Notes arrive either as a batch
 * appended after the existing ones or as a single note placed at the top. Both addData methods
 * write through the base list and then refresh the view.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CourseNoteItem;

import java.util.List;

public class AdapterCourseNote extends AdapterBase {
private CourseNoteItem courseNoteItem;
private List<CourseNoteItem> mList;
	public  AdapterCourseNote(Context pContext, List<CourseNoteItem> pList) {
		super(pContext, pList);
		
	}
	
	/**
	 * 加载数据
	 */
	public void addData(List<CourseNoteItem> list) {
		// Appends the batch after the notes already held and caches the base list in mList for the
		// single-note overload.
		mList = getList();
		mList.addAll(list);
		setList(mList);
		notifyDataSetChanged();
	}

	/**
	 * 加载数据
	 */
	public void addData(CourseNoteItem courseNoteItem) {
		// Fetches the base list only on first use. The note goes to index 0, so the newest note is
		// shown first.
		if (mList == null) {
			mList = getList();
		}
		mList.add(0, courseNoteItem);
		setList(mList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	Holder holder;
	if(convertView==null){
		holder=new Holder();
		convertView = mLayoutInflater.inflate(R.layout.course_note_item,null);
		holder.tv_note_content=(TextView) convertView.findViewById(R.id.tv_note_content);
		holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
		convertView.setTag(holder);
	}else{
		holder=(Holder) convertView.getTag();
	}
	// The field is overwritten on every bind and only holds the last note drawn.
	courseNoteItem = (CourseNoteItem) getList().get(position);
	holder.tv_note_content.setText(courseNoteItem.getNoteContent());
	holder.tv_time.setText(courseNoteItem.getNoteTime());
		
		return convertView;
	}
	private class Holder{
		TextView tv_time;
		TextView tv_note_content;
		
	}
}
