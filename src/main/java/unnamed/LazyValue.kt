package unnamed

/** A value computed on first use by [initializer] (Kotlin's `lazy`). */
fun <T> LazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)
