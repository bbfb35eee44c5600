/*
 * Shows the stored custom scenes in a two-column grid and lets the host switch every shown scene
 * into or out of edit mode. The adapter and grid are created in initWidgets, so refresh, enterEdit
 * and editComplete rely on it having run first.
 */
package la.iok.hzsvn.lewin.smarthome.scene.view;

import android.view.View;
import android.widget.GridView;

import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.data.scene.model.CustomScene;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.scene.service.CustomSceneAdapter;

public class CustomSceneFragment extends CommonFragment {
  private CustomSceneAdapter mAdapter;
  private GridView gridView;

  @Override
  protected void initWidgets(View view) {
    final List<CustomScene> customScenes = SystemRuntime.getInstance().getCustomSceneStorage().getCustomScenes();
    gridView = view.findViewById(R.id.twoColumnGridView);
    this.mAdapter = new CustomSceneAdapter(requireContext());
    this.gridView.setAdapter(mAdapter);
    this.mAdapter.replaceAll(customScenes);
  }

  /**
   * Reloads the scenes from storage into the existing adapter and reattaches the adapter to the
   * grid.
   */
  public void refresh() {
    final List<CustomScene> customScenes = SystemRuntime.getInstance().getCustomSceneStorage().getCustomScenes();
    this.mAdapter.replaceAll(customScenes);
    this.gridView.setAdapter(mAdapter);
  }

  public static CustomSceneFragment newInstance() {
    return new CustomSceneFragment();
  }

  public void enterEdit() {
    setEditStatus(true);
  }


  public void editComplete() {
    setEditStatus(false);
  }

  /**
   * Sets the editable flag on each non-null scene in the adapter. With an empty adapter nothing
   * changes and the grid is not redrawn.
   */
  private void setEditStatus(boolean editStatus) {
    boolean isChange = false;
    for (int i = 0; i < this.mAdapter.getCount(); i++) {
      final CustomScene item = this.mAdapter.getItem(i);
      if(item != null) {
        item.setEditable(editStatus);
        isChange = true;
      }
    }
    if(isChange) {
      this.mAdapter.notifyDataSetChanged();
      this.gridView.setAdapter(mAdapter);
    }
  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_two_column_grid_view;
  }
}
