package app.serialization

internal object ResponsePathBuilder {
    /**
     * Reads only the first stackSize entries; all three arrays must be at least that long.
     */
    fun resolvePath(
        stackSize: Int,
        stack: IntArray,
        pathNames: Array<String?>,
        pathIndices: IntArray,
    ): List<Any> {
        val responseName = mutableListOf<Any>()
        for (i in 0..<stackSize) {
            when (stack[i]) {
                // scopes whose path element is an index
                1, 2 -> {
                    responseName.add(pathIndices[i])
                }

                // scopes whose path element is a name
                3, 4, 5 -> {
                    // A null name adds nothing, as does any unlisted scope code, so the result can
                    // be shorter than stackSize.
                    pathNames[i]?.let { responseName.add(it) }
                }
            }
        }
        return responseName
    }
}
