/*
 * Planar geometry on Point lists: a Graham-scan hull built around the lowest-y point, a shift of
 * each hull vertex by a margin along its corner bisector, and an even-odd ray test for whether a
 * point lies inside. The hull can feed the shift, and either result can feed the test.
 */
package com.evrorio.gesture_evo.utils

import kotlin.math.atan2
import kotlin.math.sqrt

private fun orientation(p: Point, q: Point, r: Point): Int {
    // This is the cross product of p->q and q->r; for example p=(0,0), q=(1,0), r=(1,1) gives 0*0
    // - 1*1 = -1, so the result is 2.
    val value = (q.y - p.y) * (r.x - q.x) - (q.x - p.x) * (r.y - q.y)
    return when {
        value == 0f -> 0 // 共线
        value > 0 -> 1   // 顺时针
        else -> 2        // 逆时针
    }
}


// 求顺时针极点
fun computeConvexHull(points: List<Point>): List<Point> {
    if (points.size < 3) return points

    val yMinPoint = points.minByOrNull { it.y } ?: return emptyList()
    // Every point equal to the pivot is dropped, and the rest are ordered by polar angle around
    // it, nearer points first when the angles are equal.
    val sortedPoints = points.filter { it != yMinPoint }
        .sortedWith(compareBy<Point> { point ->
            val dx = (point.x - yMinPoint.x).toDouble()
            val dy = (point.y - yMinPoint.y).toDouble()
            atan2(dy, dx)
        }.thenBy { point ->
            val dx = (point.x - yMinPoint.x).toDouble()
            val dy = (point.y - yMinPoint.y).toDouble()
            dx * dx + dy * dy
        })

    val hull = mutableListOf(yMinPoint)
    for (point in sortedPoints) {
        // The top point is popped while the last two kept points and the new one don't make a
        // type-2 turn, so collinear and type-1 points never remain.
        while (hull.size >= 2 && orientation(hull[hull.size - 2], hull.last(), point) != 2) {
            hull.removeAt(hull.size - 1)
        }
        hull.add(point)
    }

    return hull
}


fun expandConvexHull(convexHull: List<Point>, margin: Float): List<Point> {
    if (convexHull.size < 3) return convexHull // 不足 3 个点，无法扩展区域

    val expandedHull = mutableListOf<Point>()
    for (i in convexHull.indices) {
        val p1 = convexHull[(i - 1 + convexHull.size) % convexHull.size] // 前一个点
        val p2 = convexHull[i]                                          // 当前点
        val p3 = convexHull[(i + 1) % convexHull.size]                  // 后一个点

        // 计算线段 p1->p2 和 p2->p3 的向量
        val v1 = Pair(p2.x - p1.x, p2.y - p1.y)
        val v2 = Pair(p3.x - p2.x, p3.y - p2.y)

        // 计算两个向量的法向量（垂直方向）
        val normal1 = Pair(v1.second, -v1.first) // 前一条边的法向量
        val normal2 = Pair(v2.second, -v2.first) // 后一条边的法向量

        // 归一化法向量
        val len1 = sqrt(normal1.first * normal1.first + normal1.second * normal1.second)
        val len2 = sqrt(normal2.first * normal2.first + normal2.second * normal2.second)

        val unitNormal1 = Pair(normal1.first / len1, normal1.second / len1)
        val unitNormal2 = Pair(normal2.first / len2, normal2.second / len2)

        // 平均法向量（两条邻边的平均方向）
        val avgNormal = Pair((unitNormal1.first + unitNormal2.first) / 2, (unitNormal1.second + unitNormal2.second) / 2)
        // Normals are (vy, -vx); for p1=(0,0), p2=(1,0), p3=(1,1) they are (0,-1) and (1,0), which
        // average to (0.5,-0.5), so p2 moves to about (1+0.707m, -0.707m).
        val avgNormalLen = sqrt(avgNormal.first * avgNormal.first + avgNormal.second * avgNormal.second)

        // 将当前点向外扩展 margin
        val expandedPoint = Point(
            p2.x + avgNormal.first * margin / avgNormalLen,
            p2.y + avgNormal.second * margin / avgNormalLen
        )

        expandedHull.add(expandedPoint)
    }

    return expandedHull
}

// 射线法判定点是否在多边形内部
fun isPointInPolygon(point: Point, polygon: List<Point>): Boolean {
    if (polygon.size < 3) return false

    var intersections = 0
    val px = point.x
    val py = point.y

    for (i in polygon.indices) {
        val (x1, y1) = polygon[i]
        val (x2, y2) = polygon[(i - 1 + polygon.size) % polygon.size]

        // 判定是否有交点
        if (((y1 > py) != (y2 > py)) &&
            (px < (x2 - x1) * (py - y1) / (y2 - y1) + x1)) {
            // This is reached only when the edge straddles py, so y2 != y1 in the division, and
            // the crossing lies right of px; for square (0,0),(2,0),(2,2),(0,2) and point (1,1),
            // only the x=2 edge counts, the count is odd, so the point is inside.
            intersections++
        }
    }

    // 如果交点数为奇数，点在多边形内部
    return intersections % 2 == 1
}
