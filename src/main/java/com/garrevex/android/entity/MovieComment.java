package com.garrevex.android.entity;

/**
 * A comment on a movie. Only the reply type of ApiService.getMovieComments; nothing reads its
 * fields.
 */
public class MovieComment {
}
