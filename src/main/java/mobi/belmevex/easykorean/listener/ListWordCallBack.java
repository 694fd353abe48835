/*
 * Callback handing a list of MultiItemEntity rows, items with a view type, through execute.
 */
package mobi.belmevex.easykorean.listener;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface ListWordCallBack {
    void execute(List<MultiItemEntity> items);
}
