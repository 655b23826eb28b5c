/*
 * Sets up the image pipeline: one shared EffectProcessor and PipelineHandler, plus a GPU processor
 * and a final-image processor built on them. Each processor is registered in the handler's taskMap
 * under its stage value. dispatch routes a task to the processor registered for its owner stage,
 * and release frees each processor's effect processor, stops the handler thread and then releases
 * the shared executor.
 */
package app.collage;

import android.content.Context;

import java.util.HashMap;

import app.editor.model3.EditHistory;
import app.editor.model3.PresetList;
import app.filter.EffectProcessor;
import app.gallery.pipeline.PipelineHandler;
import app.gallery.pipeline.PipelineTask;
import app.gallery.pipeline.ViewController;

public final class ProcessingManager {
    public final EffectProcessor executor;
    public final PipelineHandler taskRegistry = new PipelineHandler();
    public final FinalImageTask toolProcessor;
    public final GpuProcessor filterProcessor;

    public ProcessingManager(Context context, PresetList presetList, int i, EditHistory editHistory) {
        this.executor = new EffectProcessor(context, true);
        this.filterProcessor = new GpuProcessor(context, presetList, executor, taskRegistry, i, editHistory);
        this.toolProcessor = new FinalImageTask(context, taskRegistry, presetList, editHistory);
        HashMap hashMap = this.taskRegistry.taskMap;
        // These keys come from resolveStatus().getValue(), and dispatch looks tasks up by their
        // owner's RenderStage value. A task whose stage has no processor here gets null and throws
        // NullPointerException at the dispatch call.
        hashMap.put(this.filterProcessor.resolveStatus().getValue(), filterProcessor);
        hashMap.put(this.toolProcessor.resolveStatus().getValue(), this.toolProcessor);
    }

    public final void release() {
        GpuProcessor gpuProcessor = this.filterProcessor;
        if (gpuProcessor != null) {
            EffectProcessor effectProcessor = gpuProcessor.view;
            if (effectProcessor != null) {
                effectProcessor.release();
            }
        }
        FinalImageTask finalImageTask = this.toolProcessor;
        if (finalImageTask != null) {
            EffectProcessor effectProcessor2 = finalImageTask.effectProcessor;
            if (effectProcessor2 != null) {
                effectProcessor2.release();
            }
        }
        this.taskRegistry.handlerThread.quit();
        EffectProcessor effectProcessor3 = this.executor;
        if (effectProcessor3 != null) {
            effectProcessor3.release();
        }
    }

    public final void dispatch(ViewController task) {
        PipelineHandler pipelineHandler = this.taskRegistry;
        // A null task is ignored without error.
        if (pipelineHandler != null && task != null) {
            HashMap hashMap = pipelineHandler.taskMap;
            int value = ((RenderStage) task.owner).getValue();
            PipelineTask pipelineTask = (PipelineTask) hashMap.get(value);
            pipelineTask.dispatch(task);
        }
    }
}
