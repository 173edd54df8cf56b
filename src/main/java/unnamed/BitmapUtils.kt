/*
 * Collects unrelated static helpers behind an abstract base that declares compare-and-set and
 * accessor hooks for a future's listeners, waiters and value, plus font retrieval callbacks. The
 * companion holds shared mutable state: reflection handles cached by the trace check, and a flag
 * that switches off the pre-Q layout suppression path after it first fails. The largest helper
 * inspects an MP4 stream by peeking box headers within a bounded window and reports whether the
 * file type and the fragmentation are acceptable. Other helpers load images through Glide from
 * several path schemes, build JSON settings from defaults, run data migrations with their
 * clean-ups, and resolve styled attributes by resource id first.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.internal.ads.zzagn
import globe.tiny.planet.globalphoto.tinyplanet.ApplicationDelegate
import globe.tiny.planet.globalphoto.tinyplanet.R
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Objects
import java.util.SortedSet

/**
 * Subclasses supply the per-future field reads, the swaps and the font callbacks. The only
 * concrete instance method routes the failure callback through the main looper.
 */
abstract class BitmapUtils : zzagn {

    /**
     * The callback is posted rather than called directly, so onFontRetrievalFailed runs later on
     * the main thread, even when this is called from the main thread itself.
     */
    fun postFontRetrievalFailed(reason: Int) {
        Handler(Looper.getMainLooper()).post { onFontRetrievalFailed(reason) }
    }

    abstract fun putThread(waiter: FutureWaiter?, thread: Thread?)

    abstract fun casListeners(future: PendingFuture?, expect: FutureListener?, update: FutureListener?): Boolean

    abstract fun casValue(future: PendingFuture?, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: PendingFuture?, expect: FutureWaiter?, update: FutureWaiter?): Boolean

    abstract fun getListeners(future: PendingFuture?): FutureListener?

    abstract fun getWaiters(future: PendingFuture?): FutureWaiter?

    abstract fun onFontRetrievalFailed(reason: Int)

    abstract fun onFontRetrieved(typeface: Typeface?)

    abstract fun putNext(waiter: FutureWaiter?, next: FutureWaiter?)

    companion object {
        // Only isTraceEnabled reads and writes these, and only below API 29. The tag value and the
        // reflective method are looked up on the first call and reused afterwards.
        @JvmField
        var traceTagApp: Long = 0
        @JvmField
        var isTagEnabledMethod: Method? = null
        // Starts true. suppressLayoutCompat clears it after the first NoSuchMethodError, so that
        // failing call is not tried again for the life of the process.
        @JvmField
        var suppressLayoutAvailable = true

        @JvmField
        val zeroFlag = 0

        // Attribute id lists for the root, group, path and clip-path elements of a vector
        // drawable, and for an animated vector and its targets.
        @JvmField
        val vectorDrawableAttrs = intArrayOf(
            android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width,
            android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight
        )
        @JvmField
        val vectorGroupAttrs = intArrayOf(
            android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX,
            android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX, android.R.attr.translateY
        )
        @JvmField
        val vectorPathAttrs = intArrayOf(
            android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha, android.R.attr.fillType
        )
        @JvmField
        val vectorClipPathAttrs = intArrayOf(android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType)
        @JvmField
        val animatedVectorAttrs = intArrayOf(android.R.attr.drawable)
        @JvmField
        val animatedVectorTargetAttrs = intArrayOf(android.R.attr.name, android.R.attr.animation)

        // Named marker constants. Each one's name string matches its field name, and all are built
        // with the same second argument.
        @JvmField
        val COMPLETING_ALREADY = CompletionState("COMPLETING_ALREADY", 5)
        @JvmField
        val COMPLETING_WAITING_CHILDREN = CompletionState("COMPLETING_WAITING_CHILDREN", 5)
        @JvmField
        val COMPLETING_RETRY = CompletionState("COMPLETING_RETRY", 5)
        @JvmField
        val TOO_LATE_TO_CANCEL = CompletionState("TOO_LATE_TO_CANCEL", 5)
        @JvmField
        val SEALED = CompletionState("SEALED", 5)
        // Shared instances for the two possible BooleanResult values, so callers can reuse them
        // instead of allocating.
        @JvmField
        val falseResult = BooleanResult(false)
        @JvmField
        val trueResult = BooleanResult(true)

        // Brand codes accepted in an ftyp box
        @JvmField
        val supportedBrands = intArrayOf(
            1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593,
            1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462, 862417718,
            862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
            1297305174, 1684175153, 1769172332, 1885955686
        )

        // Murmur3-style mixing of a hash code
        @JvmStatic
        fun mixHash(x: Int): Int {
            // Multiplies by one constant, rotates left 15 bits and multiplies by a second
            // constant. The products are done in Long and truncated back to Int, so they wrap
            // exactly as 32-bit multiplication would.
            return (Integer.rotateLeft((x * -862048943L).toInt(), 15) * 461845907L).toInt()
        }

        @JvmStatic
        fun hashOf(obj: Any?): Int {
            // A null object hashes as 0, and mixHash(0) is 0, so hashOf(null) returns 0.
            return mixHash((obj?.hashCode() ?: 0))
        }

        // Scans top-level boxes, and the children of moov, in a peek-only pass. It returns a
        // failure object as soon as a box is malformed or ftyp rejects the file. EmptyResult is
        // returned when no accepted file type or mdat was seen, a fragmentation result when the
        // fragment state differs from isFragmented, and null when everything matches.
        @JvmStatic
        fun probeMp4Format(
            extractorInput: ExtractorInput,
            isFragmented: Boolean,
            allowBoxesWithUnspecifiedLength: Boolean
        ): Mp4ParseResult? {
            val inputLength = extractorInput.getLength()
            val isLengthKnown = inputLength != -1L
            // The search budget is at most 4096 bytes. For example, an input of known length 10000
            // gives 4096, one of length 900 gives 900, and an unknown length gives 4096.
            var bytesToSearch = (if (isLengthKnown && inputLength <= 4096L) inputLength else 4096L).toInt()
            val buffer = ByteArrayReader(64)
            var bytesSearched = 0
            var foundGoodFileType = false
            var foundFragmentBox = false

            while (bytesSearched < bytesToSearch) {
                buffer.reset(8)
                // The true argument lets the peek report end of input as false instead of
                // throwing, which ends the scan normally.
                if (!extractorInput.peekFully(buffer.data, 0, 8, true)) {
                    break
                }
                var atomSize = buffer.readUnsignedInt()
                val atomType = buffer.readInt()
                val headerSize: Int
                // A size of 1 means the real size follows as a 64-bit value in bytes 8 to 15, so
                // this header is 16 bytes long.
                if (atomSize == 1L) {
                    // The extended size is stored as a 64-bit integer after the atom type.
                    extractorInput.peekBytes(8, 8, buffer.data)
                    headerSize = 16
                    buffer.setLimit(16)
                    atomSize = buffer.readLong()
                } else {
                    if (atomSize == 0L) {
                        // The atom extends to the end of the input.
                        val endPosition = extractorInput.getLength()
                        if (endPosition != -1L) {
                            // The peek position is already 8 bytes past the start of the box, so
                            // adding 8 gives the size measured from the box start.
                            atomSize = endPosition - extractorInput.getPeekPosition() + 8L
                        }
                    }
                    headerSize = 8
                }
                val headerSizeLong = headerSize.toLong()
                // Sizes 2 through 7, or 2 through 15 for an extended header, cannot hold their own
                // header and fail at once.
                if (atomSize < headerSizeLong) {
                    // The atom size is too small for its header.
                    return ConnectionPool(21)
                }

                bytesSearched += headerSize
                if (atomType == 1836019574) {
                    // 'moov': its children are searched as well
                    bytesToSearch += atomSize.toInt()
                    if (isLengthKnown && bytesToSearch > inputLength) {
                        bytesToSearch = inputLength.toInt()
                    }
                    continue
                }
                if (atomType == 1836019558 || atomType == 1836475768) {
                    // 'moof' or 'mvex': the file is fragmented
                    foundFragmentBox = true
                    break
                }
                if (atomType == 1835295092) {
                    // 'mdat'
                    foundGoodFileType = true
                }
                // The scan stops when this box's payload would reach or pass the budget, so a box
                // that ends exactly at the budget is not examined further.
                if (bytesSearched + atomSize - headerSizeLong >= bytesToSearch) {
                    break
                }
                val atomDataSize = (atomSize - headerSizeLong).toInt()
                bytesSearched += atomDataSize
                if (atomType == 1718909296) {
                    // 'ftyp': check the major brand and then the compatible brands
                    if (atomDataSize < 8) {
                        return ConnectionPool(21)
                    }
                    buffer.reset(atomDataSize)
                    extractorInput.peekBytes(0, atomDataSize, buffer.data)
                    if (isSupportedBoxType(buffer.readInt(), allowBoxesWithUnspecifiedLength)) {
                        foundGoodFileType = true
                    }
                    // Skip the minor version.
                    buffer.skipBytes(4)
                    // For example, 24 payload bytes leave 16 after the brand and the version,
                    // which is 4 compatible brands. Trailing bytes that do not fill a whole brand
                    // are ignored.
                    val brandCount = buffer.bytesLeft() / 4
                    val compatibleBrands: IntArray?
                    if (!foundGoodFileType && brandCount > 0) {
                        compatibleBrands = IntArray(brandCount)
                        for (i in 0 until brandCount) {
                            compatibleBrands[i] = buffer.readInt()
                            if (isSupportedBoxType(compatibleBrands[i], allowBoxesWithUnspecifiedLength)) {
                                foundGoodFileType = true
                                break
                            }
                        }
                    } else {
                        compatibleBrands = null
                    }
                    // Neither the major brand nor any compatible brand was accepted, so the whole
                    // probe fails with this result.
                    if (!foundGoodFileType) {
                        val result = ParsedTrackResult(27)
                        if (compatibleBrands != null) {
                            if (compatibleBrands.size == 0) {
                                return result
                            }
                            Arrays.copyOf(compatibleBrands, compatibleBrands.size)
                        }
                        return result
                    }
                } else if (atomDataSize != 0) {
                    // Advancing the peek position puts the next iteration at the following box
                    // header without reading this payload.
                    extractorInput.advancePeekPosition(atomDataSize)
                }
            }

            if (!foundGoodFileType) {
                return EmptyResult.INSTANCE
            }
            // Both flags agree, so no mismatch result is produced and null falls through below.
            if (isFragmented != foundFragmentBox) {
                return if (foundFragmentBox) ConnectionPool.FRAGMENTED else ConnectionPool.NOT_FRAGMENTED
            }
            return null
        }

        @JvmStatic
        fun suppressLayoutCompat(group: ViewGroup, suppressed: Boolean) {
            // From Android Q the call is made directly, and the availability flag is not
            // consulted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LayoutSuppressor.suppressLayout(group, suppressed)
                return
            }

            if (suppressLayoutAvailable) {
                try {
                    // Below Q the call may be missing at runtime. The first NoSuchMethodError
                    // disables every later attempt for all view groups.
                    LayoutSuppressor.suppressLayout(group, suppressed)
                } catch (e: NoSuchMethodError) {
                    suppressLayoutAvailable = false
                }
            }
        }

        @JvmStatic
        fun unwrapValue(value: Any?): Any? {
            if (value is ValueWrapper) {
                // A wrapper whose inner value is null is returned as the wrapper itself, not as
                // null.
                return value.value ?: value
            } else {
                return value
            }
        }

        @JvmStatic
        fun memoryScaleFactor(shouldOptimize: Boolean): Float {
            val maxMemory = Runtime.getRuntime().maxMemory()
            val currentMemoryUsage = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
            // This is the percentage of maxMemory still unused, or -1 when maxMemory is 0. For
            // example, with a max of 500 and 400 in use it gives 100 - 80 = 20, which falls under
            // 30 and returns 0.1 or 2.0. At 60 percent or more, or at -1, the result is 1.0.
            val memoryPercentage = if (maxMemory == 0L) -1 else 100 - (100.0f * currentMemoryUsage / maxMemory).toInt()
            if (memoryPercentage >= 0) {
                if (memoryPercentage < 30) {
                    return if (shouldOptimize) 0.1f else 2.0f
                } else if (memoryPercentage < 60) {
                    return if (shouldOptimize) 0.5f else 1.5f
                }
            }
            return 1.0f
        }

        @JvmStatic
        fun isNotContinuationByte(byte: Byte): Boolean =
                byte > -65

        @JvmStatic
        fun buildJson(builderAction: (JsonSettingsBuilder) -> Unit): ConfiguredJson? {
            // Every builder field starts from the default instance's settings, so the action only
            // needs to set what it changes.
            val defaultJson = JsonFormat.Default
            val builder = JsonSettingsBuilder()
            val settings = defaultJson.configuration
            builder.encodeDefaults = settings.encodeDefaults
            builder.explicitNulls = settings.explicitNulls
            builder.ignoreUnknownKeys = settings.ignoreUnknownKeys
            builder.prettyPrint = settings.prettyPrint
            builder.prettyPrintIndent = settings.prettyPrintIndent
            builder.coerceInputValues = settings.coerceInputValues
            builder.classDiscriminator = settings.classDiscriminator
            builder.useArrayPolymorphism = settings.useArrayPolymorphism
            builder.isLenient = settings.isLenient
            builder.serializersModule = defaultJson.serializersModule
            builderAction(builder)
            val indent = builder.prettyPrintIndent
            // The four-space indent is the default value. A different indent is refused when
            // pretty printing is off, and when it is on, the indent may contain only space, tab,
            // carriage return and newline. Either failure reports through Errors and returns null.
            if (!builder.prettyPrint) {
                if (indent != "    ") {
                    Errors.fail("Indent should not be specified when default printing mode is used")
                    return null
                }
            } else if (indent != "    ") {
                for (i in 0 until indent.length) {
                    val c = indent[i]
                    if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                        Errors.reject("Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had " + indent)
                        return null
                    }
                }
            }
            // The constructor takes its arguments in a different order from the copy above, so
            // keep each position matched when adding a setting.
            val configuration = JsonSettings(
                builder.encodeDefaults,
                builder.ignoreUnknownKeys,
                builder.isLenient,
                builder.prettyPrint,
                builder.explicitNulls,
                builder.prettyPrintIndent,
                builder.coerceInputValues,
                builder.useArrayPolymorphism,
                builder.classDiscriminator
            )
            return ConfiguredJson(configuration, Objects.requireNonNull(builder.serializersModule))
        }

        @JvmStatic
        suspend fun <T> runMigrations(migrations: List<DataMigration<T>>, api: DataInitializer<T>) {
            // Clean-ups are recorded only for migrations whose shouldMigrate returned true. They
            // are run after updateData has finished, not inside the update.
            val cleanUps = ArrayList<suspend () -> Unit>()
            api.updateData { startingData ->
                var data = startingData
                // Migrations run in list order, and each one sees the data already changed by the
                // earlier ones. For example, if A and then B both apply, B migrates A's output.
                for (migration in migrations) {
                    if (migration.shouldMigrate(data)) {
                        cleanUps.add { migration.cleanUp() }
                        data = migration.migrate(data)
                    }
                }
                data
            }

            // Run every clean-up, keeping the first failure and suppressing the later ones
            var cleanUpFailure: Throwable? = null
            // Every clean-up runs even after one fails. The first throwable is rethrown at the
            // end, and the later ones are attached to it as suppressed.
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (exception: Throwable) {
                    val failure = cleanUpFailure
                    if (failure == null) {
                        cleanUpFailure = exception
                    } else {
                        failure.addSuppressed(exception)
                    }
                }
            }
            val failure = cleanUpFailure
            if (failure != null) {
                throw failure
            }
        }

        @JvmStatic
        fun beginTraceSection(name: String) {
            // A longer name is cut to its first 127 characters before it is passed to Trace.
            Trace.beginSection(if (name.length > 127) name.substring(0, 127) else name)
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                // With no pending cause, a failure from close propagates unchanged.
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    // With a pending cause, a failure from close is attached to that cause instead
                    // of replacing it, and the caller is left to rethrow the cause.
                    cause.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        fun endTraceSection() {
            Trace.endSection()
        }

        @JvmStatic
        fun findLastDestination(graph: DestinationGraph): Destination {
            // Walks the generated sequence that starts from graph all the way to its end, keeping
            // only the final element. An empty sequence throws instead.
            val iterator = SequenceBuilders.generate(DestinationStep(23), graph).iterator()
            if (!iterator.hasNext()) {
                throw NoSuchElementException("Sequence is empty.")
            }
            var last = iterator.next()
            while (iterator.hasNext()) {
                last = iterator.next()
            }
            return last as Destination
        }

        @JvmStatic
        fun getTintColorStateList(context: Context, attributes: TintArray, index: Int): ColorStateList? {
            // A resource id of 0 means the attribute does not reference a resource. In that case,
            // or when the loader returns null, the array's own value is used.
            val typedArray = attributes.typedArray as TypedArray
            if (typedArray.hasValue(index)) {
                val resourceId = typedArray.getResourceId(index, 0)
                if (resourceId != 0) {
                    val list = ColorResources.loadColorStateList(context, resourceId)
                    if (list != null) {
                        return list
                    }
                }
            }
            return attributes.getColorStateList(index)
        }

        @JvmStatic
        fun getColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
            // Same lookup order as getTintColorStateList: first the resource through
            // ColorResources, then the TypedArray's own value.
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val list = ColorResources.loadColorStateList(context, resourceId)
                    if (list != null) {
                        return list
                    }
                }
            }
            return array.getColorStateList(index)
        }

        @JvmStatic
        fun getDrawable(context: Context, array: TypedArray, index: Int): Drawable? {
            // The drawable resource is tried first through DrawableResources, and the TypedArray's
            // own drawable is the fallback.
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val drawable = DrawableResources.loadDrawable(context, resourceId)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return array.getDrawable(index)
        }

        @JvmStatic
        fun hasSameComparator(comparator: Comparator<*>, collection: Collection<*>): Boolean {
            val otherComparator: Comparator<*>?
            if (collection is SortedSet<*>) {
                // A SortedSet with no comparator is treated as natural ordering, so two naturally
                // ordered sets compare as equal.
                otherComparator = collection.comparator() ?: NaturalOrdering.INSTANCE
            } else {
                if (collection !is ComparatorCollection) {
                    // Any collection that is neither a SortedSet nor a ComparatorCollection never
                    // matches.
                    return false
                }
                otherComparator = collection.comparator
            }
            return comparator == otherComparator
        }

        @JvmStatic
        fun descriptorHashCode(descriptor: Descriptor, typeParameters: Array<Descriptor>): Int {
            // The hash combines the serial name, the type parameters, the element names and the
            // element kinds, folding each with the factor 31.
            val result = descriptor.getSerialName().hashCode() * 31 + Arrays.hashCode(typeParameters)

            var remaining = descriptor.getElementsCount()
            var namesHash = 1
            while (remaining > 0) {
                val count = descriptor.getElementsCount()
                // count - remaining runs upward from 0. For example, with 3 elements it visits
                // indices 0, 1 and 2 in that order, so the hash depends on element order.
                val element = descriptor.getElementDescriptor(count - remaining)
                remaining--
                val name = element.getSerialName()
                namesHash = namesHash * 31 + (name?.hashCode() ?: 0)
            }

            var kindsRemaining = descriptor.getElementsCount()
            var kindsHash = 1
            while (kindsRemaining > 0) {
                val count = descriptor.getElementsCount()
                val kind = descriptor.getElementDescriptor(count - kindsRemaining).getKind()
                kindsRemaining--
                kindsHash = kindsHash * 31 + (kind?.hashCode() ?: 0)
            }
            return (result * 31 + namesHash) * 31 + kindsHash
        }

        @JvmStatic
        fun isSupportedBoxType(brand: Int, allowBoxesWithUnspecifiedLength: Boolean): Boolean {
            // 3GP family brands share the same first three characters
            if (brand ushr 8 == 3368816) {
                return true
            }
            // This brand is accepted only when the caller allows boxes with unspecified length.
            if (brand == 1751476579 && allowBoxesWithUnspecifiedLength) {
                return true
            }
            // 29 is the exact length of supportedBrands, so the loop checks every entry.
            for (index in 0 until 29) {
                if (supportedBrands[index] == brand) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isTraceEnabled(): Boolean {
            // From API 29 the public check is used, and the cached reflection fields stay
            // untouched.
            if (Build.VERSION.SDK_INT >= 29) {
                return TraceApi29.isEnabled()
            }
            try {
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // An exception thrown inside isTagEnabled is unwrapped: a RuntimeException cause
                // is thrown as is, and other causes go to ExceptionHelper. Lookup failures return
                // false.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    ExceptionHelper.rethrow(cause)
                    return false
                }
                return false
            }
        }

        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            // A scale of 1.3 or more counts as large. For example, 1.3 returns true and 1.15
            // returns false.
            return context.resources.configuration.fontScale >= 1.3f
        }

        @JvmStatic
        fun loadImage(context: Context, view: ImageView, path: String) {
            // Paths of zero or one character load nothing and leave the view unchanged.
            if (path.length > 1) {
                if (!path.startsWith("http://") && !path.startsWith("https://")) {
                    if (path.startsWith("drawable://")) {
                        try {
                            val requestManager = com.bumptech.glide.a.b(context).b(context)
                            val resourceId = Integer.parseInt(path.substring(11))
                            val request = requestManager.asType(Drawable::class.java)
                            request.applyResourceOptions(request.loadModel(resourceId)).into(view)
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                    }
                    if (path.startsWith("assets://")) {
                        val requestManager = com.bumptech.glide.a.b(context).b(context)
                        val uri = Uri.parse("file:///android_asset/" + path.substring(9))
                        val request = requestManager.asType(Drawable::class.java)
                        val loaded = request.loadModel(uri)
                        (if (uri != null && "android.resource" == uri.scheme) request.applyResourceOptions(loaded) else loaded)
                            .withSignature(TimestampKey(System.currentTimeMillis())).into(view)
                        return
                    }
                    // Any other path without a scheme prefix is treated as a local file.
                    val requestManager = com.bumptech.glide.a.b(context).b(context)
                    val file = File(path)
                    requestManager.asType(Drawable::class.java).loadModel(file).into(view)
                    return
                }
                // Web URLs are loaded as plain strings with the STANDARD cache strategy.
                com.bumptech.glide.a.b(context).b(context).asType(Drawable::class.java).loadModel(path)
                    .withCacheStrategy(CacheStrategy.STANDARD).into(view)
            }
        }
    }
}
