package callback

typealias ResultCallback = (Result<List<String>>) -> Unit
