/* Empty stand-in library: see build.sh. */
