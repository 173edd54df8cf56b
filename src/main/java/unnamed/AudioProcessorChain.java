/*
 * Runs audio stages as a pipeline. flushProcessors rebuilds the active stage list from processors
 * and records each stage's current output buffer. process then pumps bytes from stage to stage
 * until a full pass moves nothing. isEnded reports when end of stream has drained through the last
 * stage. outputs and outputBuffers are parallel, indexed by stage position, so flushProcessors
 * must run before process or isEnded can see any stage.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AudioProcessorChain {
    /**
     * Slot i holds the latest output buffer of active stage i; a stage is fed again only after
     * downstream stages have read all of this buffer.
     */
    public ByteBuffer[] outputBuffers;
    public final ArrayList outputs;
    public final ProcessorList processors;
    public boolean ended;

    public AudioProcessorChain(ProcessorList processors) {
        this.processors = processors;
        outputs = new ArrayList();
        outputBuffers = new ByteBuffer[0];
        AudioFormatInfo format = AudioFormatInfo.NOT_SET;
        this.ended = false;
    }

    /**
     * Gives -1 when there are no active stages, which makes the loops in process and
     * flushProcessors run zero times. isEnded needs at least one stage (hasOutput true), because
     * it indexes the last one.
     */
    public int getLastIndex() {
        return outputBuffers.length + -1;
    }

    public final boolean isEnded() {
        // True only when the chain's ended flag is set, the last stage says it has ended, and that
        // stage's pending output has been fully read.
        return this.ended && ((AudioStage) this.outputs.get(getLastIndex())).isEnded() && !this.outputBuffers[getLastIndex()].hasRemaining();
    }

    public final boolean hasOutput() {
        return !this.outputs.isEmpty();
    }

    public final void process(ByteBuffer buffer) {
        boolean z = true;
        // Repeats whole passes while any stage consumed input or left output pending. Within one
        // pass, stage 1 can consume what stage 0 produced, because i counts upward.
        while (z) {
            z = false;
            int i = 0;
            while (i <= getLastIndex()) {
                // A stage whose previous output is still unread is skipped, so its buffer is not
                // replaced before the next stage has taken it.
                if (!this.outputBuffers[i].hasRemaining()) {
                    AudioStage avar = (AudioStage) this.outputs.get(i);
                    if (avar.isEnded()) {
                        // Once an ended stage's output is drained, the next stage is told end of
                        // stream, so the end moves one stage further each pass.
                        if (!this.outputBuffers[i].hasRemaining() && i < getLastIndex()) {
                            ((AudioStage) this.outputs.get(i + 1)).queueEndOfStream();
                        }
                    } else {
                        // Stage i reads stage i-1's output. Stage 0 reads the caller's buffer, or
                        // the shared empty buffer once the caller's buffer is exhausted.
                        ByteBuffer c = i > 0 ? this.outputBuffers[i - 1] : buffer.hasRemaining() ? buffer : AudioStage.EMPTY_BUFFER;
                        long remaining = c.remaining();
                        avar.queueInput(c);
                        this.outputBuffers[i] = avar.getOutput();
                        long remaining2 = c.remaining();
                        // Bytes this stage consumed. For example, 4096 remaining before and 0
                        // after gives 4096, which counts as progress.
                        long j = remaining - remaining2;
                        z |= j > 0 || this.outputBuffers[i].hasRemaining();
                    }
                }
                i++;
            }
        }
    }

    /**
     * Clears the ended flag and flushes every processor, then keeps, in list order, only those
     * active after the flush. outputBuffers is resized to match, so both structures stay the same
     * length.
     */
    public final void flushProcessors() {
        ArrayList arrayList = this.outputs;
        arrayList.clear();
        this.ended = false;
        for (int i = 0; i < this.processors.size(); i++) {
            AudioStage avar = (AudioStage) this.processors.get(i);
            avar.flush();
            if (avar.isActive()) {
                arrayList.add(avar);
            }
        }
        this.outputBuffers = new ByteBuffer[arrayList.size()];
        for (int i2 = 0; i2 <= getLastIndex(); i2++) {
            this.outputBuffers[i2] = ((AudioStage) arrayList.get(i2)).getOutput();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioProcessorChain)) {
            return false;
        }
        // Two chains are equal when their processor lists have the same size and hold the very
        // same objects (compared with ==) at each position.
        ProcessorList r0 = ((AudioProcessorChain) obj).processors;
        int size = this.processors.size();
        if (r0.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (this.processors.get(i) != r0.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Delegates to the processor list's own hashCode.
        return this.processors.hashCode();
    }
}
