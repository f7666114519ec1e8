/*
 * Pages through a fixed list of View objects in a ViewPager, adding a page's view when it is
 * instantiated and removing it when it is destroyed; the view itself serves as the page key.
 */
package com.telvarex.seller.order.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter
{

	/**
	 * Every element must be a View, since each use casts it, and the page count is the list size.
	 */
	public List pages;
	
	public MyPagerAdapter(List pages)
	{
		
		this.pages=pages;
	}
	@Override
	public int getCount()
	{
		
		
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view==object;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {  
        
        ((ViewPager) container).removeView((View) pages.get(position));  
    } 
	@Override
	public Object instantiateItem(View container, int position) {  
        
        ((ViewPager) container).addView((View) pages.get(position), 0);  
        return pages.get(position);  
    } 
	@Override
	public void finishUpdate(View container) {
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to restore.
		return null;
	}
	
	@Override
	public void startUpdate(View container) {
	}

}
