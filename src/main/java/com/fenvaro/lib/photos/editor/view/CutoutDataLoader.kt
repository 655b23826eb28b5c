/*
 * Builds the cutout fragment's shape catalogue on the IO dispatcher, then hands it to the
 * fragment's adapters and views on the main thread. load pairs each of six string arrays of shape
 * names with a group of drawable ids from ColorPresets, fills owner.shapeGroups, and flattens
 * every group's shapes into owner.shapeItems. The main-thread block then feeds both lists to the
 * title and shape adapters and gives the cached bitmap to the two cutout views.
 */
package com.fenvaro.lib.photos.editor.view

import android.view.View
import shape.CutoutShapeGroup
import shape.CutoutShapeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photo.gallery.editor.R
import app.shape.ColorPresets

class CutoutDataLoader(private val owner: EditorCutoutFragment) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            val shape_base = owner.resources.getStringArray(R.array.cutout_shape_base)
            val shape_animal = owner.resources.getStringArray(R.array.cutout_shape_animal)
            val shape_plant = owner.resources.getStringArray(R.array.cutout_shape_plant)
            val shape_letter = owner.resources.getStringArray(R.array.cutout_shape_letter)
            val shape_vehicle = owner.resources.getStringArray(R.array.cutout_shape_vehicle)
            val shape_fruit = owner.resources.getStringArray(R.array.cutout_shape_fruit)

            // Each shape-id group in ColorPresets.shapeDrawableIds pairs with the string array at the same
            // index, so this order must match the order of those groups.
            val arrays = arrayOf(
                shape_base, shape_animal, shape_plant, shape_letter, shape_vehicle, shape_fruit)

            // Clearing first makes a repeated load rebuild the groups rather than append to them;
            // position counts the items in all groups built so far.
            owner.shapeGroups.clear();
            var position = 0;
            ColorPresets.shapeDrawableIds.forEachIndexed { index, ids ->
                val shapeGroup = CutoutShapeGroup()
                shapeGroup.title = ColorPresets.shapeTitleIds[index]
                val list: MutableList<CutoutShapeItem> = mutableListOf()
                val names = arrays[index]
                ids.forEachIndexed { i, id ->
                    val cutoutShapeModel = CutoutShapeItem()
                    // Names are read by the icon's index within its group, so each name array
                    // needs at least as many entries as its id group, or the lookup throws.
                    cutoutShapeModel.name = names[i].capitalize()
                    cutoutShapeModel.iconRes = id
                    list.add(cutoutShapeModel)
                }
                // startIndex is the group's offset in the flat shapeItems list: with groups of 10
                // and 8 ids, the second group starts at 10 and the third at 18.
                shapeGroup.startIndex = position;
                position += ids.size
                shapeGroup.shapes = list
                owner.shapeGroups.add(shapeGroup)
            }

            // shapeItems is every group's shapes joined in group order, which is what makes each
            // startIndex a valid index into it.
            owner.shapeItems.run {
                clear()
                owner.shapeGroups.forEach { cutoutItem ->
                    addAll(cutoutItem.shapes)
                }
            }
        }
        withContext(Dispatchers.Main) {
            owner.titleAdapter!!.setItems(owner.shapeGroups)
            owner.isCancelEnabled = true
            val bgBitmap = owner.cachedBitmap
            owner.shapeItems?.let {
                owner.shapeAdapter!!.setItems(it)
            }
            owner.cutoutView.setBitmap(bgBitmap)
            owner.cutoutShapeView.setBitmap(bgBitmap)
            owner.cutoutBar.visibility = View.GONE
            // The parameter is reset to null only while the flag is set, and the flag is cleared
            // right after, so this happens at most once until the flag is set again.
            if (owner.isOffsetVisibleDefault) {
                owner.cutoutView.setCutoutParameter(null)
                owner.isOffsetVisibleDefault = false
            }
            owner.cutoutView.setUseAi(false)
        }
    }
}
