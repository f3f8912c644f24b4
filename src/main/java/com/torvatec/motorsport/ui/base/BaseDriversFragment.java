/*
 * Shows a swipeable pager of driver pages, one DriverView per driver, taken from either the DTM or
 * the IWSC list in the shared motorsport content. onCreateView reads a starting driver from the
 * arguments to pick the start page, then uses the "DriverType" argument to choose the list. Before
 * the adapter is set, it attaches a PageChangeListener and gives it the page total. setCurrentPage
 * lets callers switch list or page later. The inner adapter reads mContent and mViewPager, so both
 * must be set before it is built.
 */
package com.torvatec.motorsport.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.objects.dtm.DTMDriver;
import com.torvatec.motorsport.data.objects.iwsc.IwscDriver;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.dtm.DriverView;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;
import com.torvatec.motorsport.utils.viewpager.PageChangeListener;

import java.util.List;

public class BaseDriversFragment extends Fragment {

	private int mTotalPages;

	private int mCurrentPage;

	private ViewPager mViewPager;

	private String mDriverType;

	private PageChangeListener mPageChangeListener;

	private BMWMotorsportContent mContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base_drivers, container, false);
		Bundle arguments = getArguments();
		mViewPager = (ViewPager)v.findViewById(R.id.view_pager);

		// The start page comes from the driver's path key. Without either driver argument,
		// mCurrentPage stays 0 and the pager opens on the first driver.
		if (arguments != null && arguments.getSerializable("DTMDriver") != null) {
			DTMDriver driver = (DTMDriver) arguments.getSerializable("DTMDriver");
			mCurrentPage = NavigationUtils.getDriverNumber(getActivity(), driver.getPathKey());
		} else if (arguments != null && arguments.get("IwscDriver") != null){
			IwscDriver driver = (IwscDriver) arguments.getSerializable("IwscDriver");
			mCurrentPage = NavigationUtils.getDriverNumber(getActivity(), driver.getPathKey());
		}

		if (mViewPager != null) {
			if (arguments != null) {
				mContent = DataManager.getInstance().getBMWMotorsportContent();
				mDriverType = arguments.getString("DriverType", null);
				mPageChangeListener = new PageChangeListener(getActivity(), mViewPager, mDriverType);
				mViewPager.setOnPageChangeListener(mPageChangeListener);

				// The type is compared without regard to case. A type matching neither name leaves
				// the pager without an adapter.
				if (mDriverType.equalsIgnoreCase("IwscDriver")) {
					setupIWSCDrivers();
				} else if (mDriverType.equalsIgnoreCase("DTMDriver")) {
					setupDTMDrivers();
				}

			}
			mViewPager.setCurrentItem(mCurrentPage);
		}
		return v;
	}

	/**
	 * Replaces the adapter when the given driver type differs from the current one,
	 * then moves to the given page.
	 */
	public void setCurrentPage(int currentPage, String driverType) {
		// Listener and adapter are rebuilt only on a type change. For example, going from
		// "DTMDriver" to "IwscDriver" builds both anew, while the same type just moves to the
		// page.
		if (!driverType.equalsIgnoreCase(mDriverType)) {
			mDriverType = driverType;
			mPageChangeListener = new PageChangeListener(getActivity(), mViewPager, mDriverType);
			mViewPager.setOnPageChangeListener(mPageChangeListener);
			DriverAdapter adapter = new DriverAdapter(driverType);
			mTotalPages = adapter.getCount();
			mPageChangeListener.setTotalPages(mTotalPages);
			mViewPager.setAdapter(adapter);
		}
		mViewPager.setCurrentItem(currentPage);
	}

	private void setupIWSCDrivers() {
		mTotalPages = mContent.getIWSCDrivers().size();
		mPageChangeListener.setTotalPages(mTotalPages);
		DriverAdapter adapter = new DriverAdapter("IwscDriver");
		mViewPager.setAdapter(adapter);
	}

	private void setupDTMDrivers() {
		mTotalPages = mContent.getDTMDrivers().size();
		mPageChangeListener.setTotalPages(mTotalPages);
		DriverAdapter adapter = new DriverAdapter("DTMDriver");
		mViewPager.setAdapter(adapter);
	}

	public class DriverAdapter extends PagerAdapter {

		private String mDriverType;
		private List<DTMDriver> dtmDrivers;
		private List<IwscDriver> iwscDrivers;

		public DriverAdapter(String driverType) {
			mDriverType = driverType;
			if (driverType.equalsIgnoreCase("DTMDriver")) {
				dtmDrivers = mContent.getDTMDrivers();
				// The offscreen limit equals the list size, so pages are kept alive rather than
				// destroyed. With 8 drivers, up to 8 pages on each side of the current one are
				// retained.
				mViewPager.setOffscreenPageLimit(dtmDrivers.size());
			} else if (driverType.equalsIgnoreCase("IwscDriver")) {
				iwscDrivers = mContent.getIWSCDrivers();
				mViewPager.setOffscreenPageLimit(iwscDrivers.size());
			}
		}

		@Override
		public int getCount() {
			// Any type other than DTM counts the IWSC list.
			return mDriverType.equalsIgnoreCase("DTMDriver") ? dtmDrivers.size() : iwscDrivers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			DriverView v;
			if (mDriverType.equalsIgnoreCase("DTMDriver")) {
				v = new DriverView(getActivity(), dtmDrivers.get(position).getModules());
			} else {
				v = new DriverView(getActivity(), iwscDrivers.get(position).getModules());
			}
			collection.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// The object is the DriverView added in instantiateItem, so it can be removed
			// directly.
			collection.removeView((View)view);
		}
	}
}
