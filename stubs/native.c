/* Stand-in for the liveness SDK's native libraries nenn, nscsdk and alive_detected (the maker's
   own, not served): the build compiles this empty file into each, so that they load. */
