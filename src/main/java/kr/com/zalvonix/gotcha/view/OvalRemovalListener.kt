/*
 * Completes an oval's removal after its shrink. It drops the model id from the container's
 * addedIds, so that id can be added again, and removes the item view.
 */
package kr.com.zalvonix.gotcha.view

import android.util.Log
import model.OvalModel

internal class OvalRemovalListener(
    private val ovalModel: OvalModel, private val view: OvalContainerView, private val item: OvalItemView
) : OvalItemView.OnFinishListener {

    override fun onFinished() {
        Log.d("dev", "oval is removed ${ovalModel.id}")
        view.addedIds.remove(ovalModel.id)
        view.removeView(item)
    }
}
