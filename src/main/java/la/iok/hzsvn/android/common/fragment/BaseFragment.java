/*
 * Base for fragments that inflate their layout once and reuse that view on later onCreateView
 * calls. Subclasses supply the layout, and initWidgets wires the widgets on the first inflate
 * only.
 */
package la.iok.hzsvn.android.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import la.iok.hzsvn.android.androidutil.MainHandler;
import la.iok.hzsvn.android.common.cache.ImageMap;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public abstract class BaseFragment extends Fragment {
	private static final Logger logger = LoggerFactory.getLogger(BaseFragment.class);
	protected Context context;
	protected View rootView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			// A view can have only one parent, so the cached view is detached from its old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		int layout = getLayout();

		rootView = inflater.inflate(layout, container, false);
		try {
			initWidgets(rootView);
		}
		catch (Throwable e) {
			logger.error(e.getMessage(),e);
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return rootView;
	}

	protected void runOnUiThread(Runnable runnable) {
		MainHandler.runOnUiThread(runnable);
	}

	/**
	 * Does nothing before the view exists. A path that cannot be loaded gives null, which clears
	 * the background.
	 */
	protected void setBackground(String path) {
		if (rootView != null)
			rootView.setBackground(ImageMap.Instance.getDrawable(context, path));
	}

	protected abstract void initWidgets(View rootView);

	protected abstract int getLayout();
}
