package com.fenvaro.lib.photos.editor.view;

import android.util.Log;

import androidx.fragment.app.Fragment;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * One handler for several owner types; the kind set by each constructor picks which owner cast and
 * log message handleException uses.
 */
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   public final int kind;
   public final Fragment owner;

   /**
    * Kind 0: the owner is read back as MosaicEditFragment.
    */
   public CoroutineErrorHandler(final MosaicEditFragment owner) {
      super(CoroutineExceptionHandler.Key);
      this.kind = 0;
      this.owner = owner;
   }

   /**
    * Kind 1: the owner is read back as EditorCutoutFragment.
    */
   public CoroutineErrorHandler(final EditorCutoutFragment owner) {
      super(CoroutineExceptionHandler.Key);
      this.kind = 1;
      this.owner = owner;
   }

   /**
    * Kind 2: the owner is read back as CutoutBackgroundFragment.
    */
   public CoroutineErrorHandler(final CutoutBackgroundFragment owner) {
      super(CoroutineExceptionHandler.Key);
      this.kind = 2;
      this.owner = owner;
   }

   /**
    * Kind 3: the owner is read back as LayoutsFragment.
    */
   public CoroutineErrorHandler(final LayoutsFragment owner) {
      super(CoroutineExceptionHandler.Key);
      this.kind = 3;
      this.owner = owner;
   }

   /**
    * Kind 4 (the splicing editor), which falls to the default branch and logs under the fragment tag.
    */
   public CoroutineErrorHandler(final Fragment owner) {
      super(CoroutineExceptionHandler.Key);
      this.kind = 4;
      this.owner = owner;
   }

   @Override
   public final void handleException(final CoroutineContext context, final Throwable exception) {
      // The cast in each branch matches only because kind and owner are set together by the same
      // constructor.
      Fragment owner = this.owner;
      switch (this.kind) {
         case 0:
            Log.e(((MosaicEditFragment) owner).tag, "error  =" + exception.getMessage());
            break;
         case 1:
            Log.e(((EditorCutoutFragment) owner).getFragmentTag(), "exceptionHandler " + exception.getMessage());
            break;
         case 2:
            Log.e(((CutoutBackgroundFragment) owner).getFragmentTag(), " error  =" + exception.getMessage());
            break;
         case 3:
            Log.e(((LayoutsFragment) owner).tag, "error  =" + exception.getMessage());
            break;
         // Handles kind 4 and any other value, always casting to SplicingEditorFragment.
         default:
            Log.e(owner.getTag(), "error  =" + exception.getMessage());
      }

   }
}
