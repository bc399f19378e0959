package functions

/** A function object written as a class. */
interface Transform<A, B> : (A) -> B
